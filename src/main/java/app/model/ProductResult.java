/*
 * Holds a product-list response made of an error code, a message and a list of products. The
 * three-argument constructor keeps the list as given. The two-argument one passes mask bit 4, so
 * the list ends up null rather than empty, and code reading products must handle null. Equality
 * and hashing cover all three fields, with a null list hashing as 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class ProductResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    public final ArrayList<Product> products;

    /**
     * Bit 4 of defaultsMask leaves products null; otherwise the passed list is kept.
     */
    public ProductResult(int errorCode, String message, ArrayList<Product> products, int defaultsMask) {
        this.errorCode = errorCode;
        this.message = message;
        this.products = (defaultsMask & 4) != 0 ? null : products;
    }

    /**
     * Unlike the masked constructor, no bit can override the list here, so a null argument stays
     * null.
     */
    public ProductResult(int errorCode, String message, ArrayList<Product> products) {
        this.errorCode = errorCode;
        this.message = message;
        this.products = products;
    }

    public ProductResult(int errorCode, String message) {
        this(errorCode, message, null, 4);
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProductResult)) return false;
        ProductResult that = (ProductResult) other;
        if (this.errorCode != that.errorCode) return false;
        if (!Objects.equals(this.message, that.message)) return false;
        if (!Objects.equals(this.products, that.products)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = errorCode;
        // message is dereferenced directly, so it must be non-null when hashing.
        result = 31 * result + message.hashCode();
        result = 31 * result + (products == null ? 0 : products.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ProductResult");
        sb.append("(error=").append(this.errorCode);
        sb.append(", message=").append(this.message);
        sb.append(", products=").append(this.products);
        sb.append(")");
        return sb.toString();
    }
}
