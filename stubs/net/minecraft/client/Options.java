/* Stand-in for the host's client options: the language code, from the system property sentinel.language (default en_us). */
package net.minecraft.client;

public final class Options {
    /** languageCode */
    public String f_92075_ = System.getProperty("sentinel.language", "en_us");
}
