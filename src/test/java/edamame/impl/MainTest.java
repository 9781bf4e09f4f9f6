/*
 * Tests an entry point that reads Clojure forms from the files named as arguments, or from
 * standard input when there are none, and prints one form per line, with line and column metadata
 * on list forms.
 */
package edamame.impl;

import static org.junit.Assert.assertEquals;

import clojure.lang.LineNumberingPushbackReader;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String run(String in, String... args) {
        StringWriter out = new StringWriter();
        Var.pushThreadBindings(RT.map(RT.OUT, out,
                RT.IN, new LineNumberingPushbackReader(new StringReader(in))));
        try {
            main.main(args);
        } finally {
            // Popping in finally keeps the captured writer and reader from staying bound on this
            // thread if main throws.
            Var.popThreadBindings();
        }
        return out.toString();
    }

    private String file(String source) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), source.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void printsTheFormsOfEachFileInOrder() throws Exception {
        String a = file("(defn f [x]\n  (+ x 1))\n[a b] {:k 1}\n");
        String b = file("  \"s\" (g)");
        // The stdin text "(ignored)" is absent from the output because file arguments are given;
        // (g) follows two spaces and the string, so it starts at column 7.
        assertEquals("^{:line 1, :column 1} (defn f [x] ^{:line 2, :column 3} (+ x 1))\n"
                + "[a b]\n{:k 1}\n\"s\"\n^{:line 1, :column 7} (g)\n", run("(ignored)", a, b));
    }

    @Test
    public void readsStandardInputWithoutArguments() {
        // The leading space on the second line puts (h) at column 2.
        assertEquals("#{1 2}\n^{:line 2, :column 2} (h)\n", run("#{1 2}\n (h)"));
    }
}
