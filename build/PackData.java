// Build step: zips a folder and XORs the zip with a key (the package name) into one file,
// the bundled archive that AdBaseActivity.unzip reads through its XORInputStream.
// Usage: java build/PackData.java <folder> <target file> <key>
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class PackData {
	public static void main(String[] args) throws IOException {
		Path src = Paths.get(args[0]);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The sorted walk keeps the entry order, and so the packed bytes, the same on every
			// build of the same folder.
			for (Path p : (Iterable<Path>) Files.walk(src).filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry(src.relativize(p).toString().replace('\\', '/')));
				zip.write(Files.readAllBytes(p));
				zip.closeEntry();
			}
		}
		byte[] data = bytes.toByteArray(), key = args[2].getBytes();
		for (int i = 0; i < data.length; i++) {
			// The key repeats over the data. With a 3-byte key, data[3] uses key[0] again. XOR
			// with the same key a second time gives the zip back.
			data[i] ^= key[i % key.length];
		}
		Path out = Paths.get(args[1]);
		Files.createDirectories(out.getParent());
		Files.write(out, data);
	}
}
