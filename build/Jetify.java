import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Run by build/android-res.sh: material-dialogs 0.9 (and its progress bar) were built against the
 * old support library, which the registry refuses; their classes get the androidx names of the
 * same classes. Arguments: the class folder, then the package folders to rewrite in it.
 */
public class Jetify {
    private static final String[][] PREFIXES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/graphics/", "androidx/core/graphics/"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/util/", "androidx/collection/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
            {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
            {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] prefix : PREFIXES) {
                    if (name.startsWith(prefix[0])) return prefix[1] + name.substring(prefix[0].length());
                }
                return name;
            }
        };
        for (int i = 1; i < args.length; i++) {
            Path dir = Paths.get(args[0], args[i]);
            if (!Files.isDirectory(dir)) continue;
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(dir)) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
