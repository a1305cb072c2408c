/*
 * Gives an identifier for each install. On first use, a random UUID is written to INSTALLATION in
 * the app's files directory. The first call in a process reads that file and caches its text in a
 * static field. The method is synchronized so that concurrent first calls neither write the file
 * twice nor read it half-written. Any I/O failure is rethrown as a RuntimeException.
 */
package cn.com.priratra.xionghaizi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
	private static String installationId = null;

	public synchronized static String getInstallationId(Context context) {
		if (installationId == null) {
			File installationFile = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!installationFile.exists()) {
					FileOutputStream idFile = new FileOutputStream(installationFile);
					String id = UUID.randomUUID().toString();
					idFile.write(id.getBytes());
					idFile.close();
				}

				RandomAccessFile idFile = new RandomAccessFile(installationFile, "r");
				// Reads the whole file. A UUID written here is 36 characters long.
				byte[] idBytes = new byte[(int) idFile.length()];
				idFile.readFully(idBytes);
				idFile.close();
				installationId = new String(idBytes);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return installationId;
	}
}
