// Stand-in for MTR's shaded copy of fastutil: a one-line subclass of the real class.
package org.mtr.libraries.it.unimi.dsi.fastutil.objects;

public class ObjectArrayList<K> extends it.unimi.dsi.fastutil.objects.ObjectArrayList<K> {

}
