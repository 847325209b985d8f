/*
 * Models a notice with text, a severity type, an icon, a link and the routes and stops it
 * concerns, bound to JSON keys by Gson SerializedName annotations. The nested TypeEnum converts
 * the type between its lowercase JSON string and a constant, rejecting unknown strings. Fluent
 * setters return this, so several fields can be set in one expression. equals, hashCode and
 * toString each cover all nine fields.
 */
package it.solnolia.webus.openapi.client.model;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class Notice {
    /**
     * Values of the type field.
     */
    @com.google.gson.annotations.JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {
        /**
         * JSON values are lowercase while constant names are uppercase, so SUCCESS travels as
         * "success".
         */
        SUCCESS("success"),

        INFO("info"),

        ERROR("error"),

        WARNING("warning");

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

        /**
         * Looks up by wire value only. "warning" yields WARNING, whereas "WARNING", null or an
         * unknown string throws IllegalArgumentException.
         */
        public static TypeEnum fromValue(String value) {
            for (TypeEnum b : TypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        /**
         * Used by Gson for every TypeEnum through the JsonAdapter annotation: write emits
         * getValue() and read goes through fromValue.
         */
        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final com.google.gson.stream.JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final com.google.gson.stream.JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                return TypeEnum.fromValue(value);
            }
        }
    }

    @com.google.gson.annotations.SerializedName("id")
    private Integer id;

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("text")
    private String text;

    @com.google.gson.annotations.SerializedName("link")
    private String link;

    @com.google.gson.annotations.SerializedName("type")
    private TypeEnum type;

    @com.google.gson.annotations.SerializedName("icon")
    private String icon;

    @com.google.gson.annotations.SerializedName("numRoutes")
    private Integer numRoutes;

    /**
     * Both lists default to null, not empty, so callers of getRoutes and getStops must handle a
     * missing list.
     */
    @com.google.gson.annotations.SerializedName("routes")
    private List<NoticeRoute> routes = null;

    @com.google.gson.annotations.SerializedName("stops")
    private List<Integer> stops = null;

    /**
     * Indents every line after the first by four more spaces, so a nested object's multi-line
     * toString stays aligned under its field. Null becomes "null".
     */
    private String formatValue(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Notice Icon.
     * @return icon
     */

    public String getIcon() {
        return icon;
    }

    /**
     * Notice ID.
     * @return id
     */

    public Integer getId() {
        return id;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Notice notice = (Notice) o;
        // Compares field by field with Objects.equals. The same nine fields feed hashCode, which
        // keeps equal notices hashing alike.
        return Objects.equals(this.id, notice.id) &&
            Objects.equals(this.title, notice.title) &&
            Objects.equals(this.text, notice.text) &&
            Objects.equals(this.link, notice.link) &&
            Objects.equals(this.type, notice.type) &&
            Objects.equals(this.icon, notice.icon) &&
            Objects.equals(this.numRoutes, notice.numRoutes) &&
            Objects.equals(this.routes, notice.routes) &&
            Objects.equals(this.stops, notice.stops);
    }

    /**
     * Notice Link.
     * @return link
     */

    public String getLink() {
        return link;
    }

    /**
     * Routes of the notice.
     * @return routes
     */

    public List<NoticeRoute> getRoutes() {
        // Returns the stored list itself, so changes the caller makes to it show up in this
        // notice.
        return routes;
    }

    /**
     * Stop IDs of the notice.
     * @return stops
     */

    public List<Integer> getStops() {
        return stops;
    }

    /**
     * Notice Body Text.
     * @return text
     */

    public String getText() {
        return text;
    }

    /**
     * Notice Title.
     * @return title
     */

    public String getTitle() {
        return title;
    }

    /**
     * Notice Type.
     * @return type
     */

    public TypeEnum getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, text, link, type, icon, numRoutes, routes, stops);
    }

    /**
     * Returns this so calls chain, for example new
     * Notice().setId(7).setTitle("Strike").setType(TypeEnum.WARNING).
     */
    public Notice setId(Integer id) {
        this.id = id;
        return this;
    }

    public Notice setText(String text) {
        this.text = text;
        return this;
    }

    public Notice setTitle(String title) {
        this.title = title;
        return this;
    }

    public Notice setType(TypeEnum type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Builds one line per field inside "class Notice { ... }", each prefixed by four spaces,
        // with nested values passed through formatValue.
        StringBuilder sb = new StringBuilder();
        sb.append("class Notice {\n");
        sb.append("    id: ").append(formatValue(id)).append("\n");
        sb.append("    title: ").append(formatValue(title)).append("\n");
        sb.append("    text: ").append(formatValue(text)).append("\n");
        sb.append("    link: ").append(formatValue(link)).append("\n");
        sb.append("    type: ").append(formatValue(type)).append("\n");
        sb.append("    icon: ").append(formatValue(icon)).append("\n");
        sb.append("    numRoutes: ").append(formatValue(numRoutes)).append("\n");
        sb.append("    routes: ").append(formatValue(routes)).append("\n");
        sb.append("    stops: ").append(formatValue(stops)).append("\n");
        sb.append("}");
        return sb.toString();
    }

}
