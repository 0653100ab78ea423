/*
 * Opens hadith.db at version 1 through SQLiteOpenHelper. createDataBase forces an open, and on the
 * first open SQLiteOpenHelper calls onCreate to run the hadith.sql asset. onCreate cannot throw
 * IOException, so a read failure leaves it wrapped in UncheckedIOException, and createDataBase
 * unwraps it for its caller.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/**
 * Opens the app's database, creating it on first use from the schema-and-data script that ships
 * in the assets.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hadith.db";

	private static final String DB_SCRIPT = "hadith.sql";

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Runs the script when the database doesn't exist yet; otherwise only opens it.
	 */
	public void createDataBase() throws IOException {
		try {
			// The open itself is what triggers onCreate, and any failure inside onCreate surfaces
			// here.
			getReadableDatabase();
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}

	/**
	 * Executes the script one statement at a time; a statement ends with a line ending in ";".
	 * SQLiteOpenHelper runs this in a transaction, so a failed script leaves no half database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(DB_SCRIPT), "UTF-8"))) {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				statement.append(line).append('\n');
				// A statement may span several lines, and only a line ending in a semicolon sends
				// it. Text after the last semicolon is never executed.
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
