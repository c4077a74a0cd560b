// Stand-in for MTR's shaded copy of fastutil: a one-line subclass of the real class.
package org.mtr.libraries.it.unimi.dsi.fastutil.longs;

public class Long2ObjectOpenHashMap<V> extends it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<V> {

}
