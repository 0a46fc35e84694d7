/*
 * Persists alarms in the SQLite table diary_alarm and deletes them softly by setting their status
 * to "D", while the status helpers can also set "C" or "N". Every read except getNeedUpdateAlarms
 * excludes "D" rows and maps each cursor row through generateAlarmByCursor. Inserts and updates
 * build their column values with generateValuesByAlarm, which returns null for invalid alarms.
 * addOrUpdateAlarm runs in one transaction: for each incoming alarm it compares the stored sign to
 * decide whether to insert, update or skip. It then calls AlarmDatabaseCallBack once for each
 * repeating alarm and once for the whole batch of one-time alarms. All access goes through
 * sqliteDB(), inherited from AbstractSqlManager.
 */
package com.lannovo.girldiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lannovo.girldiary.alarmclock.AlarmDatabaseCallBack;
import com.lannovo.girldiary.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹铃的数据库管理类。
 * 闹铃删除时把对应的 status 标记为 D。
 */

public class AlarmSqlManager extends AbstractSqlManager {

    /**
     * 保存闹铃的表
     */
    public static class AlarmColumns extends BaseColumn {
        public static final String TABLE_NAME = "diary_alarm"; //闹铃表

        public static final String ALARM_ID = "alarmId";            // 闹铃Id

        /**
         * 日记Id
         */
        public static final String DIARY_ID = "diaryId";

        /**
         * 暂时不用
         */
        public static final String USER_ID = "userId";              // 用户Id

        /**
         * 设置时间
         */
        public static final String SET_TIME = "setTime";            // 设置时间

        public static final String ALARM_TIME = "alarmTime";        // 具体闹铃的时间

        /**
         * 标题
         */
        public static final String ALARM_TITLE = "title";           // 标题

        /**
         * 详情
         */
        public static final String ALARM_CONTENT = "content";       // 详情

        /**
         * 闹铃间隔
         */
        public static final String ALARM_INTERVAL = "alarmInterval";// 闹铃间隔

        /**
         * 铃声名称
         */
        public static final String ALARM_SOUND_NAME = "alarmSoundName";// 铃声名称

        /**
         * 闹铃标签
         */
        public static final String ALARM_TAG = "alarmTag";

        /**
         * 闹铃时间单位
         */
        public static final String ALARM_UNIT = "alarmUnit";        // 时间单位

        /**
         * Stored as INTEGER and read back with getInt.
         */
        public static final String SOUND_TYPE = "soundType";        // 铃声类型


        /**
         * 标记位，描述闹铃的状态，N：添加成功/未删除  D：已删除
         */
        public static final String ALARM_STATUS = "status";         // 闹铃状态 是否删除

        /**
         * 数据来源的标记位
         */
        public static final String ALARM_DATA_SOURCE = "dataSource";

        /**
         * 签名。对闹铃中的字段做的一个签名
         */
        public static final String ALARM_SIGN = "sign";

        /**
         * 闹铃 Action 参数
         */
        public static final String ALARM_ACTION = "action";
        public static final String ALARM_ACTION_PARAMS = "params";

        /**
         * @return 建表的 SQL
         */
        public static String getCreateTableSql() {
            // alarmId is the primary key, so inserting a second row with an existing id fails.
            // dataSource has INTEGER affinity, but SQLite keeps a non-numeric value such as "L" as
            // text, so the equality query in getNeedUpdateAlarms still matches it.
            return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (" + ALARM_ID + " TEXT PRIMARY KEY, "
                    + DIARY_ID + " TEXT, "
                    + SET_TIME + " INTEGER , "
                    + ALARM_TIME + " INTEGER , "
                    + ALARM_INTERVAL + " INTEGER , "
                    + ALARM_UNIT + " TEXT , "
                    + ALARM_SOUND_NAME + " TEXT , "
                    + ALARM_TAG + " TEXT, "
                    + ALARM_TITLE + " TEXT, "
                    + ALARM_CONTENT + " TEXT, "
                    + ALARM_ACTION + " TEXT, "
                    + ALARM_ACTION_PARAMS + " TEXT, "
                    + SOUND_TYPE + " INTEGER, "
                    + ALARM_SIGN + " TEXT, "
                    + ALARM_STATUS + " TEXT, "
                    + ALARM_DATA_SOURCE + " INTEGER)";
        }


        /**
         * 检测 diaryId 是否存在
         *
         * @return
         */
        public static String getHasColumnExistsSql() {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so a caller
            // can check whether diaryId is among them.
            return "SELECT * FROM " + TABLE_NAME + " LIMIT 0 OFFSET 0";
        }


        /**
         * 给已经存在的表加上 diaryId 字段
         */
        public static String getAddDiaryIdSql() {
            // Existing rows get NULL in the new column, and getAlarmByDiary treats NULL as an
            // alarm not tied to any diary.
            return "ALTER TABLE " + TABLE_NAME + " ADD " + DIARY_ID + " TEXT";

        }


    }

    /**
     * 获取所有闹铃
     *
     * @return
     */
    public List<Alarm> getAllAlarms() {


        // Sorting by rowid descending lists the most recently inserted rows first, because rowid
        // normally grows with each insert.
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        Cursor cursor = null;
        //1. 查询数据库
        try {
            // In SQL, a NULL status compared with <> 'D' is not true, so rows whose status is NULL
            // are excluded as well.
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_STATUS
                            + "<>?",
                    new String[]{"D"},
                    null,
                    null,
                    "rowid desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    //2. 生成成功就加入到链表
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }


    /**
     * 获取所有一次闹铃
     *
     * @return
     */
    public List<Alarm> getAllOnceAlarms() {


        // Returns one-time alarms, meaning those with interval 0. The sort on alarmId is textual,
        // so id "9" comes before "10" in descending order.
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        Cursor cursor = null;
        try {
            // Because alarmInterval has INTEGER affinity, SQLite converts the bound text "0" to a
            // number before comparing, so it matches the stored 0.
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_STATUS
                            + "<>? and " + AlarmColumns.ALARM_INTERVAL + "=?",
                    new String[]{"D", String.valueOf(0)},
                    null,
                    null,
                    AlarmColumns.ALARM_ID + " desc");
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }

    /**
     * 获取所有的重复闹铃
     *
     * @return
     */
    public List<Alarm> getAllRepeatAlarms() {

        // Returns repeating alarms, meaning those with a non-zero interval. A row with a NULL
        // interval appears in neither this list nor the one-time list.
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_STATUS
                            + "<>? and " + AlarmColumns.ALARM_INTERVAL + "<>?",
                    new String[]{"D", String
                            .valueOf(0)},
                    null,
                    null,
                    AlarmColumns.ALARM_ID + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }


        }
        return alarms;
    }

    /**
     * 获取指定 日记的 闹铃
     * @param diaryId
     * @return
     */
    public List<Alarm> getAlarmByDiary(String diaryId) {


        // Returns the alarms bound to this diary together with every alarm not bound to any diary
        // (diaryId '0', '' or NULL), in no defined order.
        List<Alarm> alarms = new ArrayList<Alarm>();

        // An empty diaryId returns an empty list without querying.
        if (TextUtils.isEmpty(diaryId)) {
            return alarms;
        }

        Cursor cursor = null;
        //1. 查询数据库
        try {
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    "(" + AlarmColumns.DIARY_ID + "=? or " + AlarmColumns.DIARY_ID + "='0' or " + AlarmColumns.DIARY_ID + "=''" + " or " + AlarmColumns.DIARY_ID + " is null) and "
                            + AlarmColumns.ALARM_STATUS + "<>?",
                    new String[]{diaryId, "D"},
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    //2. 生成成功就加入到链表
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }


    /**
     * 获取指定id的列表
     *
     * @param alarmIds
     * @return
     */
    public List<Alarm> getAlarmByIds(String... alarmIds) {

        // Empty ids are filtered out first, and "D" is appended after the id placeholders so the
        // arguments line up with the SQL. For example, ("a", "", "b") gives "in (?,?)" with the
        // arguments ["a", "b", "D"].
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        if (alarmIds == null || alarmIds.length == 0) {
            return alarms;
        }
        Cursor cursor = null;
        //1. 查询数据库
        try {
            List<String> selectionArgs = generateIdList(alarmIds);
            String idPlaceholders = generatePlaceholders(selectionArgs.size());
            selectionArgs.add("D");
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_ID + " in (" + idPlaceholders + ") and "
                            + AlarmColumns.ALARM_STATUS
                            + "<>?",
                    selectionArgs.toArray(new String[0]),
                    null,
                    null,
                    "rowid desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    //2. 生成成功就加入到链表
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }


    /**
     * 过滤掉空的 id
     */
    private List<String> generateIdList(String... alarmIds) {
        // Drops null and empty ids but keeps duplicates. The list is mutable because getAlarmByIds
        // appends the status argument to it.
        List<String> ids = new ArrayList<>();
        for (String alarmId : alarmIds) {
            if (!TextUtils.isEmpty(alarmId)) {
                ids.add(alarmId);
            }
        }
        return ids;
    }

    /**
     * 生成 in 查询用的占位符，例如 "?,?,?"
     */
    private String generatePlaceholders(int count) {
        // For example, count 3 gives "?,?,?" and count 0 gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }


    /**
     * 根据 cursor 生成闹铃
     *
     * @param cursor
     * @return
     */
    private Alarm generateAlarmByCursor(Cursor cursor) {
        // Reads the row the cursor currently points at. Only diaryId is looked up with a -1 check,
        // because getAddDiaryIdSql shows tables can lack that column; every other column is
        // assumed to exist.
        Alarm resultAlarm = null;
        if (cursor != null && cursor.getColumnCount() > 0) {
            resultAlarm = new Alarm();
            resultAlarm.alarmId = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_ID));
            int diaryIdIndex = cursor.getColumnIndex(AlarmColumns.DIARY_ID);
            if (diaryIdIndex != -1) {
                resultAlarm.diaryId = cursor.getString(diaryIdIndex);
            }

            resultAlarm.setTime = cursor.getLong(cursor
                    .getColumnIndex(AlarmColumns.SET_TIME));
            resultAlarm.alarmTime = cursor.getLong(cursor
                    .getColumnIndex(AlarmColumns.ALARM_TIME));
            resultAlarm.alarmInterval = cursor.getInt(cursor
                    .getColumnIndex(AlarmColumns.ALARM_INTERVAL));
            resultAlarm.alarmUnit = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_UNIT));
            resultAlarm.alarmTag = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_TAG));
            resultAlarm.title = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_TITLE));
            resultAlarm.content = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_CONTENT));
            resultAlarm.action = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_ACTION));
            resultAlarm.params = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_ACTION_PARAMS));
            resultAlarm.alarmSoundName = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_SOUND_NAME));
            resultAlarm.soundType = cursor.getInt(cursor
                    .getColumnIndex(AlarmColumns.SOUND_TYPE));
            resultAlarm.sign = cursor.getString(cursor.getColumnIndex(AlarmColumns.ALARM_SIGN));
            resultAlarm.status = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_STATUS));
            resultAlarm.mDataSource = cursor.getString(cursor
                    .getColumnIndex(AlarmColumns.ALARM_DATA_SOURCE));


        }
        return resultAlarm;
    }



    /**
     * 添加单个闹铃到数据库
     *
     * @param alarm 要添加的单个闹铃
     * @return 是否添加成功
     */
    public boolean addAlarm(Alarm alarm) {
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure such as a
        // duplicate alarmId, so a duplicate id makes this method return false.
        ContentValues values = null;
        boolean isSuccess = false;
        if (alarm != null && alarm.isValid()) {
            values = generateValuesByAlarm(alarm);
            if (values != null) {//1. 根据alarm生成values 这里就会检测alarm的数据是否合法
                try {
                    //2. 然后插入
                    long insert = sqliteDB().insert(AlarmColumns.TABLE_NAME, null, values);
                    if (insert > 0) {
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (values != null) {
                        values.clear();
                    }
                }
            }

        }
        return isSuccess;
    }




    /**
     * 根据alarmId获取Alarm
     *
     * @param alarmId
     */

    public Alarm getAlarmByAlarmId(String alarmId) {
        // Returns null when the id is missing or the row is soft-deleted. Because alarmId is the
        // primary key, at most one row can match.
        Cursor cursor = null;
        Alarm resultAlarm = null;
        try {
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_ID + "=? and "
                            + AlarmColumns.ALARM_STATUS
                            + "<>?",
                    new String[]{alarmId, "D"},
                    null,
                    null,
                    AlarmColumns.ALARM_ID);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    resultAlarm = generateAlarmByCursor(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultAlarm;
    }

    /**
     * 批量添加闹铃
     *
     * @param alarms
     */

    public void addAlarms(Alarm... alarms) {
        // All inserts share one transaction. A failed insert returns -1 rather than throwing, so
        // the rows that succeeded are still committed.
        if (alarms == null || alarms.length == 0) {
            return;
        }
        ContentValues values = null;
        //1. 开始事物
        sqliteDB().beginTransaction();
        try {
            for (Alarm alarm : alarms) {
                //2.1 获取 values
                values = generateValuesByAlarm(alarm);
                //2.2 加入到数据库
                sqliteDB().insert(AlarmColumns.TABLE_NAME, null, values);
            }
            //3. 事物成功
            sqliteDB().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) {
                values.clear();
            }
            //4. 结束事物
            sqliteDB().endTransaction();
        }

    }

    /**
     * 添加或更新闹铃
     *
     * @param context  回调使用的 Context
     * @param callBack 用户更新和修改的回调
     * @param diaryId  闹铃没有日记 id 时设置的日记 id
     * @param alarmAry 被添加的闹铃数组
     */

    public void addOrUpdateAlarm(Context context, AlarmDatabaseCallBack callBack, String diaryId, Alarm... alarmAry) {
        // Each alarm goes down one of three paths: inserted when its id is absent, skipped when
        // its sign matches the stored sign, or updated otherwise. The whole loop runs in a single
        // transaction.
        if (alarmAry == null || alarmAry.length == 0) {
            return;
        }

        Cursor cursor = null;
        sqliteDB().beginTransaction();//1. 开启事物
        List<Alarm> addAndUpdateOnceAlarmList = new ArrayList<>();//要更新的一次闹铃,可以一次性更新
        try {
            //2. 遍历数组, 添加到数据库中
            for (Alarm alarm : alarmAry) {

                //2.1 过滤空和非法闹铃
                if (alarm == null || !alarm.isValid()) {
                    continue;
                }

                // The diaryId parameter fills in only alarms that have no diary of their own
                // (empty or "0"), and only when the parameter itself is non-empty.
                if (TextUtils.isEmpty(alarm.diaryId) || "0".equals(alarm.diaryId)) {
                    if (!TextUtils.isEmpty(diaryId)) {
                        alarm.diaryId = diaryId;
                    }
                }

                // Closes the previous iteration's cursor so that only one stays open. The last one
                // is closed in finally.
                if (cursor != null) {
                    cursor.close();
                }
                //2.2 查询数据库中是否存在
                cursor = sqliteDB().query(
                        AlarmColumns.TABLE_NAME, new String[]{AlarmColumns.ALARM_SIGN},
                        AlarmColumns.ALARM_ID
                                + "=?",
                        new String[]{alarm.alarmId},
                        null,
                        null,
                        null);//现在只需要取一个对象出来就行了

                //2.3 如果存在则可以判断修改情况 做回调
                if (cursor != null && cursor.moveToNext()) {
                    //对比签名是否一致,如果已经存在并且不一致的签名，看看能否修改成功

                    if (!(TextUtils.isEmpty(alarm.sign)
                            || !alarm.sign.equals(cursor.getString(0)))) {//两个签名是一样的
                        continue;
                    }
                    //这个闹铃在数据库中已经存在,并且内容已经修改
                    boolean isUpdateSuccess = updateAlarm(alarm);
                    if (isUpdateSuccess && context != null && callBack != null) {
                        //那这个闹铃就是更新操作成功了
                        if (alarm.isRepeatSet()) {
                            // 如果是重复闹铃 就需要另外调用单独的回调
                            if ("D".equals(alarm.status)) {    // 闹铃更新为删除状态
                                // Repeat callbacks run inside the still-open transaction, before
                                // it is marked successful.
                                callBack.delRepeatAlarmCallBack(context, alarm);
                            } else {
                                callBack.updateRepeatAlarmCallBack(context, alarm);
                            }
                            //单次的闹铃 在循环结束后统一回调
                        } else {
                            // Only the list size is used later; the callback itself receives just
                            // the context.
                            addAndUpdateOnceAlarmList.add(alarm);
                        }
                    }

                } else {//不存在则是新增闹铃
                    boolean isAddSuccess = addAlarm(alarm);
                    if (isAddSuccess && context != null && callBack !=  null) {
                        if (alarm.isRepeatSet()) {
                            // 如果是重复闹铃 就需要另外调用单独的回调
                            callBack.addRepeatAlarmCallBack(context, alarm);
                        } else {
                            addAndUpdateOnceAlarmList.add(alarm);
                        }
                    }
                }
            }

            // Fires once no matter how many one-time alarms were added or updated.
            if (callBack != null && addAndUpdateOnceAlarmList.size() > 0) {
                callBack.addAndUpdateOnceAlarmsCallBack(context);
            }

            // An exception from a query or a callback skips this line, so endTransaction rolls
            // back every change made in this call. Exceptions inside addAlarm and updateAlarm are
            // caught there and do not cause a rollback.
            sqliteDB().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqliteDB().endTransaction();
        }
    }

    /**
     * 获取需要更新的闹铃
     *
     * @return
     */
    public List<Alarm> getNeedUpdateAlarms() {


        // Selects rows whose dataSource is "L". Unlike the other reads, this one does not filter
        // by status, so soft-deleted rows are included.
        ArrayList<Alarm> alarms = new ArrayList<Alarm>();
        Cursor cursor = null;
        //1. 查询数据库
        try {
            cursor = sqliteDB().query(
                    AlarmColumns.TABLE_NAME, null,
                    AlarmColumns.ALARM_DATA_SOURCE
                            + "=?",
                    new String[]{"L"},
                    null,
                    null,
                    "rowid desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Alarm resultAlarm = generateAlarmByCursor(cursor);
                    //2. 生成成功就加入到链表
                    if (resultAlarm != null) {
                        alarms.add(resultAlarm);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return alarms;
    }



    /**
     * 把Alarm实体转化为 values
     *
     * @param alarm 要转化的目标闹铃
     * @return 如果 alarm 是非法值，则转化失败 返回 null。否则返回转化后的结果
     */
    private ContentValues generateValuesByAlarm(Alarm alarm) {
        // Returns null for an invalid alarm. Callers that check the result then skip the write.
        ContentValues values;
        if (alarm != null && alarm.isValid()) {
            values = new ContentValues();

            values.put(AlarmColumns.ALARM_ID, alarm.alarmId);
            // When diaryId is empty or "0", the column is left out. An insert then stores NULL,
            // and an update keeps the diaryId already in the row.
            if (!TextUtils.isEmpty(alarm.diaryId) && !"0".equals(alarm.diaryId)) {
                values.put(AlarmColumns.DIARY_ID, alarm.diaryId);
            }
            values.put(AlarmColumns.SET_TIME, alarm.setTime);
            values.put(AlarmColumns.ALARM_TIME, alarm.alarmTime);
            values.put(AlarmColumns.ALARM_TITLE, alarm.title);
            values.put(AlarmColumns.ALARM_CONTENT, alarm.content);
            values.put(AlarmColumns.ALARM_INTERVAL, alarm.alarmInterval);
            values.put(AlarmColumns.ALARM_SOUND_NAME, alarm.alarmSoundName);
            values.put(AlarmColumns.ALARM_TAG, alarm.alarmTag);
            values.put(AlarmColumns.ALARM_UNIT, alarm.alarmUnit);
            values.put(AlarmColumns.SOUND_TYPE, alarm.soundType);
            values.put(AlarmColumns.ALARM_STATUS, alarm.status);
            values.put(AlarmColumns.ALARM_DATA_SOURCE, alarm.mDataSource);
            values.put(AlarmColumns.ALARM_SIGN, alarm.sign);
            values.put(AlarmColumns.ALARM_ACTION, alarm.action);
            values.put(AlarmColumns.ALARM_ACTION_PARAMS, alarm.params);
        } else {
            values = null;
        }

        return values;

    }


    /**
     * A soft delete: the row stays in the table with status "D" and only disappears from the
     * filtered queries.
     */
    public void deleteAlarmById(String... alarmIds) {
        setAlarmStatusById("D", alarmIds);
    }

    public void disableAlarmById(String... alarmIds) {
        setAlarmStatusById("C", alarmIds);
    }

    public void enableAlarmById(String... alarmIds) {
        setAlarmStatusById("N", alarmIds);
    }


    /**
     * 设置对应 id 的 闹铃 的状态
     *
     * @param status   要设置为的状态
     * @param alarmIds 要设置的对应 id 的 闹铃
     */
    public void setAlarmStatusById(String status, String... alarmIds) {
        // Does nothing when no ids are given or the status fails Alarm.isStatusValid. Empty ids
        // are dropped before building the IN list.
        if (alarmIds != null && alarmIds.length != 0 && Alarm.isStatusValid(status)) {
            ContentValues values = new ContentValues();
            try {
                values.put(AlarmColumns.ALARM_STATUS, status);//设置状态

                List<String> ids = generateIdList(alarmIds);
                // The update runs without a transaction, and its affected-row count is ignored.
                sqliteDB().update(AlarmColumns.TABLE_NAME,
                        values,
                        AlarmColumns.ALARM_ID
                                + " in (" + generatePlaceholders(ids.size()) + ")",
                        ids.toArray(new String[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * 移除所有的闹铃
     */

    public void clearAlarms() {
        // Unlike the status helpers, this physically removes every row, soft-deleted ones
        // included.
        try {
            sqliteDB().delete(AlarmColumns.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新对应id的闹铃
     *
     * @param alarm {@link Alarm} 闹铃对象
     * @return 表示更新闹铃是否成功
     */
    public boolean updateAlarm(Alarm alarm) {
        // Matches by id whatever the row's status, so it also revives or rewrites soft-deleted
        // rows. Returns true when a row with that id exists and was written.
        ContentValues values = null;
        if (alarm != null && alarm.isValid()) {//1. 参数合法
            values = generateValuesByAlarm(alarm);//2.根据alarm 生成值
            if (values != null) {
                try {
                    //更新修改数据
                    int updateNum = sqliteDB().update(AlarmColumns.TABLE_NAME,
                            values,
                            AlarmColumns.ALARM_ID + "=?",
                            new String[]{alarm.alarmId});
                    if (updateNum > 0) {//更新成功
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    values.clear();
                }
            }
        }
        return false;
    }

    /**
     * 更新闹铃的状态
     *
     * @param alarms
     */
    public void updateAlarmStatus(Alarm... alarms) {
        // Despite its name, this writes every column of each alarm through updateAlarm. The
        // per-alarm results are ignored, and all writes share one transaction.
        if (alarms != null && alarms.length != 0) {
            //1. 事物开始
            sqliteDB().beginTransaction();
            try {
                for (Alarm alarm : alarms) {
                    //2.更新参数
                    this.updateAlarm(alarm);
                }
                //3. 更新成功
                sqliteDB().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //4. 事物结束
                sqliteDB().endTransaction();
            }


        }
    }

    /**
     * There is nothing to release here.
     */
    @Override
    protected void release() {
        // no implementation
    }
}
