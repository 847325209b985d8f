/*
 * Notification choices of a user: platform, category, area, and an optional language and Firebase
 * id. Each of the three enums carries its own Gson adapter, so JSON holds the wire strings
 * ("Android", "bus", "fe") rather than the constant names. Each enum's toString also returns its
 * wire string, so String.valueOf on a constant gives the wire form. Setters make the object
 * mutable, and equals and hashCode cover all five fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.util.Objects;

/**
 * The user's notification choices as sent to the settings call.
 */
public class SettingsRequest {
    /**
     * Wire strings differ from constant names in case ("iOS" for IOS), so name() and valueOf() do
     * not round-trip with JSON; use getValue and fromValue.
     */
    @com.google.gson.annotations.JsonAdapter(OsEnum.Adapter.class)
    public enum OsEnum {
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
         * Exact, case-sensitive scan of both constants; "ios" or null throws
         * IllegalArgumentException.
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
         * Applied through the annotation on OsEnum; read hands the next string token to fromValue,
         * and write emits getValue().
         */
        public static class Adapter extends TypeAdapter<OsEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final OsEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public OsEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                return OsEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    /**
     * Lowercase wire strings all, treni, bus and none; fromValue rejects anything else, including
     * the uppercase constant names themselves.
     */
    @com.google.gson.annotations.JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        ALL("all"),
        TRENI("treni"),
        BUS("bus"),
        NONE("none");

        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                return TypeEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    /**
     * Area codes fe and bo, plus all and none, are matched exactly on read; an unlisted code such
     * as "mo" makes deserialization throw.
     */
    @com.google.gson.annotations.JsonAdapter(PlaceEnum.Adapter.class)
    public enum PlaceEnum {
        ALL("all"),
        FE("fe"),
        BO("bo"),
        NONE("none");

        private String value;

        PlaceEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public static PlaceEnum fromValue(String value) {
            for (PlaceEnum b : PlaceEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<PlaceEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final PlaceEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public PlaceEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                return PlaceEnum.fromValue(jsonReader.nextString());
            }
        }
    }

    /**
     * Nullable like every field here: Gson leaves absent keys null, and equals and toString accept
     * nulls.
     */
    @SerializedName("os")
    private OsEnum os;

    @SerializedName("type")
    private TypeEnum type;

    @SerializedName("place")
    private PlaceEnum place;

    /**
     * Unlike os, type and place, no enum restricts it; any string, including null, is stored.
     */
    @SerializedName("lang")
    private String lang;

    /**
     * Optional identifier stored as a plain string; setFirebaseId(null) clears it.
     */
    @SerializedName("firebaseId")
    private String firebaseId;

    public OsEnum getOs() {
        return os;
    }

    /**
     * Setters do no validation, so any combination is allowed, including all fields null.
     */
    public void setOs(OsEnum os) {
        this.os = os;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public PlaceEnum getPlace() {
        return place;
    }

    public void setPlace(PlaceEnum place) {
        this.place = place;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SettingsRequest other = (SettingsRequest) o;
        // Enum fields compare by identity through Objects.equals and strings by content, so two
        // requests differing only in lang are unequal.
        return Objects.equals(this.os, other.os) && Objects.equals(this.type, other.type) && Objects.equals(this.place, other.place) && Objects.equals(this.lang, other.lang) && Objects.equals(this.firebaseId, other.firebaseId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(os, type, place, lang, firebaseId);
    }

    @Override
    public String toString() {
        // Enums print through their toString, which gives the wire string, so os shows as Android
        // rather than ANDROID.
        return "class SettingsRequest {" + " os: " + os + " type: " + type + " place: " + place + " lang: " + lang + " firebaseId: " + firebaseId + " }";
    }
}
