/*
 * Client screen for editing a car stop marker's rule. It opens with the rule and platform id sent
 * by the server and lets the player edit the rule, up to 32 characters. Done sends the position
 * and text on SAVE_MARKER without closing the screen. The reply arrives through showResult, which
 * updates the link line, the status text and, on success, the field.
 */
package com.example.mtrextension.client;

import com.example.mtrextension.MtrExtension;
import com.example.mtrextension.network.ExtensionNetworking;
import com.example.mtrextension.service.ExtensionService;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class MarkerScreen extends class_437 {
	private final class_2338 position;
	/**
	 * Kept in a field because method_25426 fills the rebuilt ruleField from it, and showResult
	 * keeps it current.
	 */
	private String initialRule;
	private long platformId;
	private class_342 ruleField;
	private class_2561 status = class_2561.method_43473();

	public MarkerScreen(final class_2338 position, final String rule, final long platformId) {
		super(class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".car_stop_marker"));
		this.position = position;
		initialRule = rule;
		this.platformId = platformId;
	}

	public class_2338 position() {
		return position;
	}

	@Override
	protected void method_25426() {
		ruleField = new class_342(field_22793, field_22789 / 2 - 100, field_22790 / 2 - 20, 200, 20, class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".rule"));
		// The 32 cap matches the limit used when the rule is written to and read from packets, so
		// the field never holds more than the packet carries.
		ruleField.method_1880(32);
		ruleField.method_1852(initialRule);
		method_25429(ruleField);
		method_48265(ruleField);
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> save()).method_46434(field_22789 / 2 - 100, field_22790 / 2 + 15, 98, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419()).method_46434(field_22789 / 2 + 2, field_22790 / 2 + 15, 98, 20).method_46431());
	}

	private void save() {
		final class_2540 buffer = PacketByteBufs.create();
		buffer.method_10807(position);
		// Only position and rule are sent; the platform id comes back in the reply.
		buffer.method_10788(ruleField.method_1882(), 32);
		ClientPlayNetworking.send(ExtensionNetworking.SAVE_MARKER, buffer);
	}

	public void showResult(final ExtensionService.SaveResult result, final String rule, final long platformId) {
		this.platformId = platformId;
		// On SAVED, the field takes the rule the server sent back. On any other result, the typed
		// text becomes the new initial rule so a rebuilt field keeps it.
		initialRule = result == ExtensionService.SaveResult.SAVED ? rule : ruleField.method_1882();
		// The switch has no default, so a new SaveResult constant needs a case here before this
		// compiles.
		status = switch (result) {
			case SAVED -> class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".saved");
			case INVALID -> class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".invalid");
			case CONFLICT -> class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".conflict");
			case UNLINKED -> class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".unlinked");
		};
		if (result == ExtensionService.SaveResult.SAVED) {
			ruleField.method_1852(rule);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context);
		context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 65, 0xFFFFFF);
		context.method_27534(field_22793, class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".rule"), field_22789 / 2, field_22790 / 2 - 40, 0xC0C0C0);
		// An id of 0 shows the unlinked text in red. Any other id shows in hex in green: 255 shows
		// as ff, and a negative id shows as 16 hex digits.
		final class_2561 link = platformId == 0 ? class_2561.method_43471("screen." + MtrExtension.MOD_ID + ".unlinked") : class_2561.method_43469("screen." + MtrExtension.MOD_ID + ".linked", Long.toHexString(platformId));
		context.method_27534(field_22793, link, field_22789 / 2, field_22790 / 2 + 45, platformId == 0 ? 0xFF6060 : 0x60FF60);
		context.method_27534(field_22793, status, field_22789 / 2, field_22790 / 2 + 60, 0xFFFFFF);
		ruleField.method_25394(context, mouseX, mouseY, delta);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
