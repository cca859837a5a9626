/*
 * Stores rows that pair a name with a Timestamp in one table of a JDBC database at the path given
 * to the constructor. SQL text, the table and column names, the connect prefix, the user name and
 * log texts all come from static string tables built by xorString at class load. Most operations
 * open their own connection through getConnection, run one prepared statement, log any warnings
 * and close that connection. The constructor must run first, because it loads the driver class and
 * sets the shared database path.
 */
package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.util.singleton.Singleton;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;

/**
 * Delegate that keeps entries and their timestamps in a table of an embedded
 * database.
 *
 */
public class HSQLDBDelegate extends Singleton {

    /**
     * Static, so every instance shares it, and each constructor call replaces it. getConnection
     * appends it to the connect prefix.
     */
    private static String pathToDatabase;
    private static String tableName;
    /**
     * Two entries. Index 0 is the key column compared in getTimeStamp and deleteEntry, and the
     * last index is the timestamp column that getTimeStamp reads.
     */
    private static String[] columnNames;
    /**
     * 32 entries, each run through xorChars and then xorString while the class initialises, before
     * the static block below.
     */
    private static String[] strings = {xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))};

    static {
        tableName = xorString(xorChars(""));
        columnNames = (new String[] {
            xorString(xorChars("")), xorString(xorChars(""))
        });
    }

    public HSQLDBDelegate(String pathtodatabase)
        throws ClassNotFoundException
    {
        // Loads the driver class named by strings[31] so DriverManager can find it before the
        // first connection, and throws ClassNotFoundException if it is absent.
        Class.forName(strings[31]);
        pathToDatabase = pathtodatabase;
        Connection con = getConnection();
        try
        {
            // createTable closes this connection itself. Its SQLException is only logged, so
            // construction still succeeds when the statement fails.
            createTable(con);
        }
        catch(SQLException e)
        {
            Log.add(Log.ERROR, strings[30]);
        }
    }

    /**
     * Builds the URL from the prefix plus the shared path and connects with an empty password. An
     * SQLException is logged together with the path and rethrown wrapped in IllegalStateException,
     * so callers get an unchecked exception.
     */
    public Connection getConnection() {
        Connection connection = null;
        String connectString = (new StringBuilder()).append(strings[13]).append(pathToDatabase).toString();
        String userName = strings[12];
        String pw = "";
        try{
            connection = DriverManager.getConnection(connectString, userName, pw);
        } catch (SQLException sql){
            Log.add(Log.ERROR, (new StringBuilder()).append(strings[14]).append(pathToDatabase).toString());
            throw new IllegalStateException(sql);
        }
        return connection;
    }

    public String getPathToDatabase () {
        return pathToDatabase;
    }


    public void selectAllQuery() throws SQLException {
        logResultSet(query((new StringBuilder()).append(strings[25]).append(tableName).toString()));
    }

    public ResultSet query (String expression) throws SQLException {
        Connection con = getConnection();
        PreparedStatement st = con.prepareStatement(expression);
        ResultSet rs = st.executeQuery();
        con.close();
        return rs;
    }

    /**
     * Binds parameter 1 to the name and parameter 2 to the timestamp and returns the update count
     * from executeUpdate. The finally block closes the connection even when the statement throws.
     */
    public int insertRow(String aFileName, java.sql.Timestamp aTimestamp)
        throws SQLException {
        int aResult;
        PreparedStatement st;
        String insertQuery = (new StringBuilder()).append(strings[2]).append(tableName).append(strings[1]).append(strings[0]).toString();
        Connection con = getConnection();
        try {
            st = con.prepareStatement(insertQuery);
            st.setString(1, aFileName);
            st.setTimestamp(2, aTimestamp);
            aResult = st.executeUpdate();
            logWarnings(st.getWarnings());
        } finally {
            con.close();
        }
        return aResult;
    }

    /**
     * Selects the last column where column 0 equals searchString. Each row read overwrites
     * aTimestamp, so the result stays null when no row matches.
     */
    public Timestamp getTimeStamp(String searchString)
        throws SQLException
    {
        PreparedStatement st;
        ResultSet rs;
        Timestamp aTimestamp;
        String selectQuery = (new StringBuilder()).append(strings[6]).append(columnNames[columnNames.length - 1]).append(strings[4]).append(tableName).append(strings[5]).append(columnNames[0]).append(strings[3]).toString();
        Connection con = getConnection();
        st = con.prepareStatement(selectQuery);
        st.setString(1, searchString);
        rs = st.executeQuery();
        for(aTimestamp = null; rs.next();)
        {
            aTimestamp = rs.getTimestamp(columnNames[columnNames.length - 1]);
            if(Filter.flag != 0)
                break;
        }

        logWarnings(st.getWarnings());
        con.close();
        return aTimestamp;
    }

    /**
     * After deleting the rows whose key equals aPath, it logs the whole table through
     * selectAllQuery, which opens a second connection of its own.
     */
    public void deleteEntry(String aPath)
        throws SQLException
    {
        PreparedStatement st;
        String deleteQuery = (new StringBuilder()).append(strings[11]).append(tableName).append(strings[5]).append(columnNames[0]).append(strings[3]).toString();
        Connection con = getConnection();
        st = con.prepareStatement(deleteQuery);
        st.setString(1, aPath);
        st.executeUpdate();
        selectAllQuery();
        con.close();
    }

    /**
     * Runs the same statement as the constructor's setup step through createTable, which closes
     * the new connection.
     */
    public void clearTable()
        throws SQLException {
        Connection con = getConnection();
        createTable(con);
    }


    /**
     * Closes the connection it is given in the finally block, so callers must not use that
     * connection afterwards. On success it logs the table contents and an info line.
     */
    private void createTable (Connection connection)
        throws SQLException {
        PreparedStatement st;
        try {
            st = connection.prepareStatement((new StringBuilder()).append(strings[8]).append(tableName).toString());
            st.executeUpdate();
            logWarnings(st.getWarnings());
            selectAllQuery();
            Log.add(Log.INFO, (new StringBuilder()).append(strings[10]).append(tableName).append(strings[9]).toString());
        } finally {
            connection.close();
        }
    }

    public void dropTable ()
        throws SQLException {
        PreparedStatement st;
        String dropQuery = (new StringBuilder()).append(strings[7]).append(tableName).toString();
        Connection con = getConnection();
        st = con.prepareStatement(dropQuery);
        st.executeUpdate();
        logWarnings(st.getWarnings());
        con.close();
    }

    /**
     * Any SQLException from the probing select is treated as a missing table. It then runs the
     * create statement built from both column names, logs it and selects again. A second failure
     * is logged and printed, not thrown.
     */
    public void initTable(){
        String createQuery = (new StringBuilder()).append(strings[19]).append(tableName).append("").append(columnNames[0]).append(strings[24]).append(columnNames[1]).append(strings[21]).append(strings[23]).append(columnNames[0]).append(strings[18]).toString();
        try {
            selectAllQuery();
        } catch (SQLException ex) {
            //Table doesn't exist!
            try {
                runUpdate(createQuery);
                Log.add(Log.INFO, (new StringBuilder()).append(strings[20]).append(tableName).toString());
                selectAllQuery();
            } catch (SQLException e) {
                Log.add(Log.ERROR, (new StringBuilder()).append(strings[17]).append(tableName).append(strings[22]).toString());
                e.printStackTrace();
            }
        }
    }

    private void runUpdate(String updateSQL)
        throws SQLException {
        PreparedStatement st;
        Connection con = getConnection();
        st = con.prepareStatement(updateSQL);
        st.executeUpdate();
        logWarnings(st.getWarnings());
        con.close();
    }

    /**
     * Walks the chain through getNextWarning and writes one WARN entry per warning, with message,
     * SQL state and error code separated by Log.getEOL(). A null chain writes nothing.
     */
    private void logWarnings(SQLWarning warn) {
        if (null != warn) {
            while (null != warn)
            {
                StringBuffer warningText = new StringBuffer();
                warningText.append(strings[27]);
                warningText.append(Log.getEOL());
                warningText.append(strings[28]);
                warningText.append(warn.getMessage());
                warningText.append(Log.getEOL());
                warningText.append(strings[26]);
                warningText.append(warn.getSQLState());
                warningText.append(Log.getEOL());
                warningText.append(strings[29]);
                warningText.append(warn.getErrorCode());
                Log.add(Log.WARN, warningText.toString());

                warn = warn.getNextWarning();
                if(Filter.flag != 0)
                    break;
            }
        }
    }

    /**
     * Logs each column name at DEBUG, then reads each row's columns by 1-based index j + 1 in the
     * same order as columnNames. A read error is logged and printed, not thrown, and a null set
     * logs nothing.
     */
    public void logResultSet(ResultSet rs) {
        if (null == rs) {
            return;
        }

        int i = 0;
        do {
            if (i >= columnNames.length) {
                break;
            }

            Log.add(Log.DEBUG, (new StringBuilder()).append(strings[16]).append(columnNames[i]).append("\t").toString());
            i++;
            if (Filter.flag != 0) {
                break;
            }
        } while (true);

        try {
            do {
                if (!rs.next()) {
                    break;
                }
                for (int j = 0; j < columnNames.length; j++) {
                    Log.add(Log.DEBUG, (new StringBuilder()).append(strings[16]).append(rs.getString(j + 1)).append("\t").toString());
                    if (Filter.flag != 0) {
                        break;
                    }
                }

                if (Filter.flag != 0) {
                    break;
                }
            } while (true);
        } catch (SQLException sq) {
            Log.add(Log.DEBUG, strings[15]);
            sq.printStackTrace();
        }
    }

    /**
     * Strings of two or more chars are returned unchanged, a single char is xored with 1, and an
     * empty string stays empty.
     */
    private static char[] xorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length >= 2) {
            return ac;
        }
        if (ac.length != 0) {
            ac[0] ^= 1;
        }
        return ac;
    }

    /**
     * Xors each char with a key chosen by its index mod 5, so index 0 uses 93 and index 6 uses 85,
     * then interns the result.
     */
    private static String xorString(char ac[]) {
        int i = 0;
        for(int j = ac.length; i < j;){
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 1 : 13 : 35 : 85 : 93));
            i++;
        }
        return (new String(ac)).intern();
    }

}
