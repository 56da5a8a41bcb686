import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Build tool (run by android-res.sh as a JDK source file): what Android's Jetifier does for the few AARs built
 * against the old support library (material-dialogs 0.9.6.0, materialprogressbar 1.4.2). Every class file under
 * the directories given has the support-library names of its constant pool replaced by their androidx names;
 * the rest of the file is copied as it is.
 */
public class Jetify {
    static final Map<String, String> NAMES = Map.ofEntries(
            Map.entry("android/support/annotation/", "androidx/annotation/"),
            Map.entry("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
            Map.entry("android/support/v4/content/res/ResourcesCompat", "androidx/core/content/res/ResourcesCompat"),
            Map.entry("android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"),
            Map.entry("android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"),
            Map.entry("android/support/v4/view/animation/PathInterpolatorCompat", "androidx/core/view/animation/PathInterpolatorCompat"),
            Map.entry("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"),
            Map.entry("android/support/v7/widget/AppCompatEditText", "androidx/appcompat/widget/AppCompatEditText"),
            Map.entry("android/support/v7/widget/TintTypedArray", "androidx/appcompat/widget/TintTypedArray"),
            Map.entry("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
            Map.entry("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"),
            Map.entry("android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"));

    public static void main(String[] dirs) throws IOException {
        for (String dir : dirs) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(f);
                    if (new String(in, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                        Files.write(f, rewrite(in));
                    }
                }
            }
        }
    }

    private static byte[] rewrite(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(rename(in.readUTF())); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }

    private static String rename(String s) {
        for (Map.Entry<String, String> e : NAMES.entrySet()) s = s.replace(e.getKey(), e.getValue());
        return s;
    }
}
