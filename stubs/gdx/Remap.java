// Build tool, not shipped: renames the libGDX members listed in mapping.txt to the short names that
// this project's code calls, with every override and implementation, inside the libGDX jars, and
// rewrites every reference to them. Native methods are never renamed.
// Usage: java -cp asm.jar Remap.java mapping.txt outDir jar...
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;

import org.objectweb.asm.*;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Remap {
    static final Map<String, String> names = new HashMap<>();
    static final Map<String, String[]> parents = new HashMap<>();
    static final Set<String> natives = new HashSet<>();

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        Path stamp = out.resolve(".gdx-remapped");
        long newest = new File(args[0]).lastModified();
        for (int i = 2; i < args.length; i++) newest = Math.max(newest, new File(args[i]).lastModified());
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest) return;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.trim().split(" ");
            if (p.length == 2) names.put(p[0], p[1]);
        }
        Map<String, byte[]> classes = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            try (JarFile jar = new JarFile(args[i])) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    byte[] data = jar.getInputStream(e).readAllBytes();
                    if (e.getName().endsWith(".class")) {
                        classes.put(e.getName(), data);
                        index(data);
                    } else {
                        write(out.resolve(e.getName()), data);
                    }
                }
            }
        }
        Remapper remapper = new Remapper() {
            @Override
            public String mapMethodName(String owner, String name, String desc) {
                String n = find(owner, "." + name + desc, new HashSet<>());
                return n == null ? name : n;
            }

            @Override
            public String mapFieldName(String owner, String name, String desc) {
                String n = find(owner, "." + name, new HashSet<>());
                return n == null ? name : n;
            }
        };
        for (Map.Entry<String, byte[]> e : classes.entrySet()) {
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(e.getValue()).accept(new ClassRemapper(writer, remapper), 0);
            write(out.resolve(e.getKey()), writer.toByteArray());
        }
        write(stamp, new byte[0]);
    }

    /** The short name of a member as declared in owner or in any of its supertypes. */
    static String find(String owner, String member, Set<String> seen) {
        if (owner == null || !seen.add(owner) || natives.contains(owner + member)) return null;
        String n = names.get(owner + member);
        if (n != null) return n;
        for (String parent : parents.getOrDefault(owner, new String[0])) {
            n = find(parent, member, seen);
            if (n != null) return n;
        }
        return null;
    }

    static void index(byte[] data) {
        new ClassReader(data).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;

            @Override
            public void visit(int v, int access, String name, String sig, String sup, String[] ifaces) {
                this.name = name;
                String[] all = Arrays.copyOf(ifaces, ifaces.length + 1);
                all[ifaces.length] = sup;
                parents.put(name, all);
            }

            @Override
            public MethodVisitor visitMethod(int access, String m, String desc, String sig, String[] ex) {
                if ((access & Opcodes.ACC_NATIVE) != 0) natives.add(name + "." + m + desc);
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }

    static void write(Path path, byte[] data) throws IOException {
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    }
}
