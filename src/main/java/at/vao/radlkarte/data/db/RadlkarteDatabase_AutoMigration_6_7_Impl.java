/*
 * Rebuilds DbFreestyleRouteEntity from schema 6 to 7, renaming altitude to uphillAltitude and
 * adding downhillAltitude, then runs the spec's post-migration hook.
 */
package at.vao.radlkarte.data.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class RadlkarteDatabase_AutoMigration_6_7_Impl extends Migration {
  private final AutoMigrationSpec callback = new RadlkarteDatabase.AutoMigration6to7Spec();

  public RadlkarteDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_DbFreestyleRouteEntity` (`uniqueId` TEXT NOT NULL, `travelTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `startPoint` TEXT NOT NULL, `endPoint` TEXT NOT NULL, `uphillAltitude` INTEGER NOT NULL, `downhillAltitude` INTEGER NOT NULL DEFAULT -1, `coordinates` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`uniqueId`))");
    // Copied altitude values become uphillAltitude. Leaving downhillAltitude out gives every
    // copied row -1.
    db.execSQL("INSERT INTO `_new_DbFreestyleRouteEntity` (`uniqueId`,`travelTime`,`distance`,`startPoint`,`endPoint`,`uphillAltitude`,`coordinates`,`title`) SELECT `uniqueId`,`travelTime`,`distance`,`startPoint`,`endPoint`,`altitude`,`coordinates`,`title` FROM `DbFreestyleRouteEntity`");
    db.execSQL("DROP TABLE `DbFreestyleRouteEntity`");
    db.execSQL("ALTER TABLE `_new_DbFreestyleRouteEntity` RENAME TO `DbFreestyleRouteEntity`");
    // Runs after the rename. The spec overrides nothing, so this calls the interface's empty
    // default.
    callback.onPostMigrate(db);
  }
}
