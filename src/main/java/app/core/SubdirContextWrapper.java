/*
 * Context wrapper that moves file storage into a named subdirectory of each standard location and
 * adds a prefix to shared preference names. Databases are resolved and opened through the
 * relocated path.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;

public class SubdirContextWrapper extends ContextWrapper {
	public final String prefix;
	public final String subdirectory;
	
	public SubdirContextWrapper(Context context, String prefix, String subdirectory) {
		super(context);
		this.prefix = prefix;
		this.subdirectory = subdirectory;
	}
	
	@Override
	public File getCacheDir() {
		// The cache, files and external paths are returned without creating the subdirectory; only
		// getDatabasePath calls mkdirs.
		return new File(super.getCacheDir(), subdirectory);
	}
	
	@Override
	public File getDatabasePath(String name) {
		File dir = new File(super.getDatabasePath(name).getParentFile(), subdirectory);
		// Creates the folder so SQLite can create the database file inside it; the mkdirs result
		// is ignored.
		dir.mkdirs();
		return new File(dir, name);
	}
	
	@Override @TargetApi(Build.VERSION_CODES.FROYO)
	public File getExternalCacheDir() {
		// When external storage is unavailable the parent is null, and File then treats the
		// subdirectory as a relative path.
		return new File(super.getExternalCacheDir(), subdirectory);
	}
	
	@Override @TargetApi(Build.VERSION_CODES.FROYO)
	public File getExternalFilesDir(String type) {
		return new File(super.getExternalFilesDir(type), subdirectory);
	}
	
	@Override
	public File getFilesDir() {
		return new File(super.getFilesDir(), subdirectory);
	}
	
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		// Example: prefix a and name settings open the preferences file a:settings.
		return super.getSharedPreferences(prefix + ":" + name, mode);
	}
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// The mode argument is not passed on; the static SQLiteDatabase call opens the database at
		// the relocated path.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}
	
	@Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		// Also drops mode, but passes the error handler through to SQLiteDatabase.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}
