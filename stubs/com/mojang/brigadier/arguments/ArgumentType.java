// Stand-in for Mojang's Brigadier ArgumentType (stubs/): not the library's code; written from what brimetec calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads from a StringReader; this stub is given one whole word.
     */
    T parse(String token) throws CommandSyntaxException;
}
