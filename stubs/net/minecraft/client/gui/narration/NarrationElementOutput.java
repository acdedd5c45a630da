/* Stand-in for the host's narration output: collects narrated text. */
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;

public final class NarrationElementOutput {
    public final List<String> parts = new ArrayList<>();
}
