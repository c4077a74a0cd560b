// Stand-in for MTR's BlockNode: a rail node of one transport mode; its FACING is the axis a rail may leave it along, IS_CONNECTED shows a rail is attached.
package org.mtr.mod.block;

import net.minecraft.class_2248;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_4970;

import org.mtr.core.data.TransportMode;
import org.mtr.core.tool.Angle;
import org.mtr.mapping.holder.BooleanProperty;

public class BlockNode extends class_2248 {
	public static final BooleanProperty IS_CONNECTED = new BooleanProperty(new class_2746("is_connected"));
	public static final class_2769<Angle> FACING = new class_2769<>("facing");
	public final TransportMode transportMode;

	public BlockNode(TransportMode transportMode) {
		super(new class_4970.class_2251());
		this.transportMode = transportMode;
	}
}
