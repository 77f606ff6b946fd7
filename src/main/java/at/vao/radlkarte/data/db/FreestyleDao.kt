/*
 * Room data access for the freestyleroute table: insert or replace, delete by entity or by
 * unique_id, and read all rows or one row by unique_id.
 */
package at.vao.radlkarte.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FreestyleDao {

    /**
     * A row that conflicts with an existing one overwrites it instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFreestyleRoute(freestyleRoute: DbFreestyleRouteEntity)

    @Delete
    fun deleteRoute(freestyleRoute: DbFreestyleRouteEntity)

    @Query("DELETE FROM freestyleroute WHERE unique_id = :uniqueId")
    fun deleteRouteWithId(uniqueId: String)

    @Query("SELECT * FROM freestyleroute")
    fun getAllFreestyleRoutes(): List<DbFreestyleRouteEntity>

    /**
     * Returns null when no row has that unique_id.
     */
    @Query("SELECT * FROM freestyleroute WHERE unique_id = :uniqueId")
    fun getFreestyleRouteById(uniqueId: String): DbFreestyleRouteEntity?
}
