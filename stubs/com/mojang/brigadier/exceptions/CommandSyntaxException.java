// Stand-in for Mojang's Brigadier CommandSyntaxException (stubs/): not the library's code; written from what brimetec calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's constructor takes an exception type and a Message instead of a string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
