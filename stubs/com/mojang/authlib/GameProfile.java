/* Stand-in for the host's player profile: id and name. */
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {}
