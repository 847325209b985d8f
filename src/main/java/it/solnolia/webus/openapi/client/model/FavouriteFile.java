/*
 * Holds an exported set of favourite stops and stations together with export metadata, as a
 * Gson-mapped object whose fields are bound to JSON keys through SerializedName. The nested OsEnum
 * and its Adapter turn the os field into its wire string and back, and reading a string that
 * matches no constant fails. Values are set through plain void setters. equals, hashCode and
 * toString all cover the same six fields, and toString indents nested output through formatValue.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Contents of an exported favourites file.
 */
public class FavouriteFile {
    /**
     * Values of the os field.
     */
    @com.google.gson.annotations.JsonAdapter(OsEnum.Adapter.class)
    public enum OsEnum {
        /**
         * Each constant carries the exact string used in JSON, which differs in case from the
         * constant name: IOS is written as "iOS".
         */
        IOS("iOS"),
        ANDROID("Android");

        private String value;

        OsEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Matches against the wire string, not the constant name, with a case-sensitive linear
         * scan. "iOS" returns IOS, while "IOS" or null throws IllegalArgumentException.
         */
        public static OsEnum fromValue(String value) {
            for (OsEnum b : OsEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Registered on the enum through JsonAdapter, so Gson writes getValue() and reads through
         * fromValue wherever an OsEnum appears.
         */
        public static class Adapter extends TypeAdapter<OsEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final OsEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public OsEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return OsEnum.fromValue(value);
            }
        }
    }
    @com.google.gson.annotations.SerializedName("schemaVersion")
    private Long schemaVersion;

    @com.google.gson.annotations.SerializedName("exportDate")
    private Long exportDate;

    @com.google.gson.annotations.SerializedName("os")
    private OsEnum os;

    @com.google.gson.annotations.SerializedName("appVersion")
    private String appVersion;

    /**
     * Both favourite lists start empty rather than null, so a newly built instance compares equal
     * to another with no favourites set. The setters can still replace them with null.
     */
    @com.google.gson.annotations.SerializedName("favouriteStops")
    private List<FavouriteStop> favouriteStops = new ArrayList<>();

    @com.google.gson.annotations.SerializedName("favouriteStations")
    private List<Station> favouriteStations = new ArrayList<>();

    /**
     * Pushes every line after the first four spaces further in, so a nested multi-line toString
     * lines up under its field name. Null prints as the text "null".
     */
    private String formatValue(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExportDate(Long exportDate) {
        this.exportDate = exportDate;
    }

    public void setFavouriteStations(List<Station> favouriteStations) {
        this.favouriteStations = favouriteStations;
    }
    
    public void setFavouriteStops(List<FavouriteStop> favouriteStops) {
        this.favouriteStops = favouriteStops;
    }

    public void setOs(OsEnum os) {
        this.os = os;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FavouriteFile favouriteFile = (FavouriteFile) o;
        // Compares all six fields with Objects.equals, so two nulls match and lists compare
        // element by element in order.
        return Objects.equals(this.schemaVersion, favouriteFile.schemaVersion) &&
            Objects.equals(this.exportDate, favouriteFile.exportDate) &&
            Objects.equals(this.os, favouriteFile.os) &&
            Objects.equals(this.appVersion, favouriteFile.appVersion) &&
            Objects.equals(this.favouriteStops, favouriteFile.favouriteStops) &&
            Objects.equals(this.favouriteStations, favouriteFile.favouriteStations);
    }

    public void setSchemaVersion(Long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    @Override
    public int hashCode() {
        return Objects.hash(schemaVersion, exportDate, os, appVersion, favouriteStops, favouriteStations);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FavouriteFile {\n");
        sb.append("    schemaVersion: ").append(formatValue(schemaVersion)).append("\n");
        sb.append("    exportDate: ").append(formatValue(exportDate)).append("\n");
        sb.append("    os: ").append(formatValue(os)).append("\n");
        sb.append("    appVersion: ").append(formatValue(appVersion)).append("\n");
        sb.append("    favouriteStops: ").append(formatValue(favouriteStops)).append("\n");
        sb.append("    favouriteStations: ").append(formatValue(favouriteStations)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
