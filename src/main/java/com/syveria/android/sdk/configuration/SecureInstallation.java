/*
 * Keeps a per-install device ID and small JSON caches in the app's private files directory.
 * getSecureTVID creates an INSTALLATION file on first use by hashing the platform ANDROID_ID into
 * an uppercase name-based UUID. It then reads the file back and keeps the text in a static field
 * for the life of the process. hashSignature digests the app's signing certificate, while
 * storeFileCache and getFileCache write a string to a named file and parse one back as a JSON
 * object.
 */
package com.syveria.android.sdk.configuration;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import timber.log.Timber;

public class SecureInstallation {

    /**
     * Cache file names; storeFileCache and getFileCache resolve any such name against
     * getFilesDir(), so each is a flat file in private storage.
     */
    public static final String ADS_CONFIG = "config_ads.json";
    public static final String CAS_OMS_CONFIG = "config_cas_oms.json";
    public static final String VIDEO_CONFIG = "config_videos.json";
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Process-wide copy of the ID: null until the first successful getSecureTVID call, then never
     * cleared.
     */
    private static String sID = null;

    /**
     * Synchronized so that concurrent first calls cannot both write the file. Any failure,
     * including a null ANDROID_ID, surfaces as a RuntimeException and leaves sID null, so a later
     * call tries again.
     */
    public synchronized static String getSecureTVID(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(context, installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file becomes one string; the bytes are decoded with the platform default
        // charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(Context context, File installation) throws IOException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes makes a version 3 (MD5-based) UUID, so the same ANDROID_ID always
        // yields the same 36-character ID, which is then uppercased.
        id = UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString().toUpperCase();
        byte[] bytes = id.getBytes();
        try (FileOutputStream out = new FileOutputStream(installation)) {
            out.write(bytes);
        } catch (IOException e) {
            // A partly written file is removed so that the next call rewrites it instead of
            // reading a truncated ID.
            installation.delete();
            throw e;
        }
    }

    public static String hashSignature(Application context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed and returned. With no signatures, or on a lookup
            // or digest failure, the result is the empty string.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String dString = new String(Base64.encode(md.digest(), 0));
                Timber.tag("SyveRiaInstallation").v(dString);
                return dString;
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean storeFileCache(Context context, String fileName, String data) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileWriter out = new FileWriter(file);
             BufferedWriter bw = new BufferedWriter(out)) {
            bw.write(data);
            bw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the file is deleted so getFileCache does not parse a partial
            // cache, and the caller sees false.
            file.delete();
            return false;
        }
    }

    public static JsonObject getFileCache(Context mContext, String fileName) {
        File file = new File(mContext.getFilesDir(), fileName);
        try (FileReader fr = new FileReader(file);
             BufferedReader bufferedReader = new BufferedReader(fr)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                // Lines are rejoined with newlines, which the JSON parser treats as whitespace. A
                // missing or unreadable file yields null, but content that is not a JSON object
                // throws from the parser instead.
                stringBuilder.append(line).append("\n");
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            return JsonParser.parseString(stringBuilder.toString()).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
