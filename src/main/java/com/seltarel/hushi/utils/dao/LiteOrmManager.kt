package com.seltarel.hushi.utils.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Reads and writes the rows of cjhs.db, the copy MainActivity makes in the app's files folder. A
 * row class XxxDao maps to the table "xxx", its fields to the columns of the same name (fields
 * without a column, such as option and isCheck, are not stored).
 */
class LiteOrmManager private constructor(private val path: String) {

    /**
     * Each call returns a new instance that holds only the file path.
     */
    companion object {
        @JvmStatic
        fun getInstance(context: Context?): LiteOrmManager = LiteOrmManager(context!!.filesDir.path + "/cjhs.db")
    }

    fun <T> getQueryAll(cla: Class<T>): List<T> = query(cla, null, null)

    /** Rows whose column [field] equals the value (LiteOrm's where(field + "=?", values)). */
    fun <T> getQueryByWhere(cla: Class<T>, field: String, values: Array<*>): List<T> =
        query(cla, "$field=?", Array(values.size) { values[it].toString() })

    fun insert(row: Any) = open { db ->
        val values = ContentValues()
        for (name in columns(db, row.javaClass)) {
            // Only Int and String fields are handled; any other type fails the String cast.
            when (val v = field(row.javaClass, name).get(row)) {
                is Int -> values.put(name, v)
                else -> values.put(name, v as String?)
            }
        }
        db.insert(table(row.javaClass), null, values)
    }

    /** Collected questions are identified by serial. */
    fun deleteList(rows: List<StudytableDao>) = open { db ->
        for (row in rows) db.delete("studytable", "serial=?", arrayOf(row.serial.toString()))
    }

    private fun <T> query(cla: Class<T>, where: String?, args: Array<String>?): List<T> = open { db ->
        db.query(table(cla), null, where, args, null, null, null).use { c ->
            val list = ArrayList<T>()
            while (c.moveToNext()) {
                // Needs a no-argument constructor, which all the Dao classes have.
                val row = cla.getDeclaredConstructor().newInstance()
                for (i in 0 until c.columnCount) {
                    val f = field(cla, c.getColumnName(i))
                    // Int fields are read with getInt and every other field as text; a column with
                    // no field of that name throws.
                    f.set(row, if (f.type == Int::class.javaPrimitiveType) c.getInt(i) else c.getString(i))
                }
                list.add(row)
            }
            list
        }
    }

    /**
     * The where "0" matches no row, so only the column names are read.
     */
    private fun columns(db: SQLiteDatabase, cla: Class<*>): Array<String> =
        db.query(table(cla), null, "0", null, null, null, null).use { it.columnNames }

    /**
     * For example, TikuContentDao maps to "tikucontent" and StudytableDao to "studytable".
     */
    private fun table(cla: Class<*>) = cla.simpleName.removeSuffix("Dao").lowercase()

    private fun field(cla: Class<*>, name: String) = cla.getDeclaredField(name).apply { isAccessible = true }

    /**
     * The file is opened and closed on every call; without CREATE_IF_NECESSARY, the copy must
     * already exist.
     */
    private fun <R> open(block: (SQLiteDatabase) -> R): R = SQLiteDatabase.openDatabase(
        path, null, SQLiteDatabase.OPEN_READWRITE
    ).use(block)
}
