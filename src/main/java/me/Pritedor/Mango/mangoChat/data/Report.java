/*
 * Holds one report row as an immutable value, with a field for each mango_reports column.
 */
package me.Pritedor.Mango.mangoChat.data;

/**
 * One row of the mango_reports table.
 */
public class Report {

    /**
     * The table's auto-increment key.
     */
    private final int id;
    /**
     * Matches the reporter VARCHAR(36) column, as does target below it.
     */
    private final String reporter;
    /**
     * Matches the 16-character name columns, as does targetName.
     */
    private final String reporterName;
    private final String target;
    private final String targetName;
    private final String reason;
    /**
     * Matches the BIGINT timestamp column.
     */
    private final long timestamp;
    /**
     * Taken from the TINYINT resolved column, where 0 means not resolved.
     */
    private final boolean resolved;

    public Report(int id, String reporter, String reporterName, String target, String targetName,
                  String reason, long timestamp, boolean resolved) {
        this.id = id;
        this.reporter = reporter;
        this.reporterName = reporterName;
        this.target = target;
        this.targetName = targetName;
        this.reason = reason;
        this.timestamp = timestamp;
        this.resolved = resolved;
    }

    /**
     * The reporter, target, timestamp and resolved fields have no getters.
     */
    public int getId() {
        return id;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getReason() {
        return reason;
    }
}
