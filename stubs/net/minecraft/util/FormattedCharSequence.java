/* Stand-in for the host's laid-out line of text: one wrapped line as plain text. */
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
