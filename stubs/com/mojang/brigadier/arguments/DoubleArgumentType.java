// Brigadier replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher.Context;

public record DoubleArgumentType(double minimum, double maximum) {
    public static DoubleArgumentType doubleArg(double minimum, double maximum) { return new DoubleArgumentType(minimum, maximum); }
    public static double getDouble(Context<?> context, String name) { return (Double) context.arguments().get(name); }

    /**
     * Throws IllegalArgumentException, not Brigadier's CommandSyntaxException.
     */
    public double parse(String word) {
        double value = Double.parseDouble(word);
        if (!(value >= minimum && value <= maximum)) {
            throw new IllegalArgumentException(word + " is not between " + minimum + " and " + maximum);
        }
        return value;
    }
}
