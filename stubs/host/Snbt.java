// The host example (stubs/): reads the NBT that `give` takes, as the game's /give would; not the game's code.
package host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Reads compounds in the game's text form: {key:value,...} where a value is "text", a number
 * (suffix b, s, L, f or d; a plain whole number is an int, one with a point a double), an int
 * array [I;1,2,3] or a nested compound.
 */
final class Snbt {
    private final String text;
    private int pos;

    private Snbt(String text) {
        this.text = text;
    }

    static CompoundTag parse(String text) {
        Snbt reader = new Snbt(text);
        CompoundTag tag = reader.compound();
        reader.skipSpace();
        if (reader.pos != text.length()) throw reader.error("trailing text");
        return tag;
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        do {
            skipSpace();
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != ':') pos++;
            // Quoted keys keep their quotes here, while the game strips them.
            String key = text.substring(start, pos).trim();
            expect(':');
            tag.m_128365_(key, value());
            skipSpace();
        } while (peek() == ',' && ++pos > 0);
        expect('}');
        return tag;
    }

    private Tag value() {
        skipSpace();
        char c = peek();
        if (c == '{') return compound();
        // Unlike the game's parser, this has no backslash escapes and no single-quoted strings:
        // the string ends at the next double quote.
        if (c == '"') {
            int end = text.indexOf('"', pos + 1);
            if (end < 0) throw error("unclosed string");
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return new StringTag(s);
        }
        if (text.startsWith("[I;", pos)) {
            pos += 3;
            List<Integer> values = new ArrayList<>();
            while (true) {
                skipSpace();
                if (peek() == ']') break;
                values.add(Integer.parseInt(token()));
                skipSpace();
                if (peek() == ',') pos++;
            }
            pos++;
            return new IntArrayTag(values.stream().mapToInt(Integer::intValue).toArray());
        }
        // The game reads true and false as bytes and other unquoted words as strings; here such a
        // token goes to number parsing and throws.
        String t = token();
        char suffix = Character.toLowerCase(t.charAt(t.length() - 1));
        String n = Character.isLetter(suffix) ? t.substring(0, t.length() - 1) : t;
        return switch (suffix) {
            case 'b' -> new NumericTag(1, Byte.parseByte(n));
            case 's' -> new NumericTag(2, Short.parseShort(n));
            case 'l' -> new NumericTag(4, Long.parseLong(n));
            case 'f' -> new NumericTag(5, Float.parseFloat(n));
            case 'd' -> new NumericTag(6, Double.parseDouble(n));
            default -> n.contains(".") ? new NumericTag(6, Double.parseDouble(n)) : new NumericTag(3, Integer.parseInt(n));
        };
    }

    private String token() {
        int start = pos;
        while (pos < text.length() && ",}] ".indexOf(text.charAt(pos)) < 0) pos++;
        if (start == pos) throw error("value expected");
        return text.substring(start, pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char peek() {
        if (pos >= text.length()) throw error("unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) {
        skipSpace();
        if (peek() != c) throw error("'" + c + "' expected");
        pos++;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("NBT: " + what + " at " + pos + " in " + text);
    }
}
