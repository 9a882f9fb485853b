package com.belremex.pargati.paypoint.model;

/**
 * A service the dashboard offers at a tap: its provider, the amounts it sells (denomination, e.g.
 * "100,200,500", of denominationType, e.g. "fixed") and its category.
 */
public class PopularService {
    private String _id;
    private String provider_name;
    private String image;
    private String denomination;
    private String denominationType;
    private Category category;

    public String get_id() {
        return _id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getImage() {
        return image;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getDenominationType() {
        return denominationType;
    }

    public Category getCategory() {
        return category;
    }

    public static class Category {
        private String category_name;

        public String getCategory_name() {
            return category_name;
        }
    }
}
