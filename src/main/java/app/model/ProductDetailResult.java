/*
 * Holds a product-detail response: an error code and message plus four lists of technical videos,
 * clinical studies, trainings and brochures. The code and message map to the "error_code" and
 * "message" keys. The four public lists carry no @SerializedName, so under Gson's default naming
 * they are matched by their own field names. Callers can pass lists directly, with a mask choosing
 * which ones start empty, or use the short constructor to get four empty lists to fill afterwards.
 * Equality, hashing and the printed form cover every field, and lists are compared element by
 * element.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public final class ProductDetailResult {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("message")
    private final String message;

    public final ArrayList<TechnicalVideo> technicalVideos;

    public final ArrayList<ClinicalStudy> clinicalStudies;

    public final ArrayList<Training> trainings;

    public final ArrayList<Brochure> brochures;

    public ProductDetailResult(int errorCode, String message, ArrayList<TechnicalVideo> technicalVideos,
                               ArrayList<ClinicalStudy> clinicalStudies, ArrayList<Training> trainings, ArrayList<Brochure> brochures, int defaultsMask) {
        // A list whose bit is set in defaultsMask starts empty, otherwise the passed list is kept
        this.errorCode = errorCode;
        this.message = message;
        // Only bits 4, 8, 0x10 and 0x20 are read. For example, defaultsMask 0x0C leaves
        // technicalVideos and clinicalStudies empty and keeps the passed trainings and brochures.
        this.technicalVideos = (defaultsMask & 4) != 0 ? new ArrayList<>() : technicalVideos;
        this.clinicalStudies = (defaultsMask & 8) != 0 ? new ArrayList<>() : clinicalStudies;
        this.trainings = (defaultsMask & 0x10) != 0 ? new ArrayList<>() : trainings;
        this.brochures = (defaultsMask & 0x20) != 0 ? new ArrayList<>() : brochures;
    }

    /**
     * All four lists start empty, ready to be filled.
     */
    public ProductDetailResult(int errorCode, String message) {
        // 0x3C is 4 + 8 + 0x10 + 0x20, so all four mask bits are set and each null argument is
        // replaced by a new list.
        this(errorCode, message, null, null, null, null, 0x3C);
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProductDetailResult)) return false;
        ProductDetailResult that = (ProductDetailResult) other;
        if (this.errorCode != that.errorCode) return false;
        if (!Objects.equals(this.message, that.message)) return false;
        // ArrayList equality compares size and then each element in order, so two results with the
        // same items in a different order are unequal.
        if (!Objects.equals(this.technicalVideos, that.technicalVideos)) return false;
        if (!Objects.equals(this.clinicalStudies, that.clinicalStudies)) return false;
        if (!Objects.equals(this.trainings, that.trainings)) return false;
        if (!Objects.equals(this.brochures, that.brochures)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = errorCode;
        // Unlike equals, which goes through Objects.equals, this hash dereferences message and
        // each list directly, so all five must be non-null when hashing.
        result = 31 * result + message.hashCode();
        result = 31 * result + technicalVideos.hashCode();
        result = 31 * result + clinicalStudies.hashCode();
        result = 31 * result + trainings.hashCode();
        result = 31 * result + brochures.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProductDetailResult");
        // The code is printed under the label "error", not its field name.
        sb.append("(error=").append(this.errorCode);
        sb.append(", message=").append(this.message);
        sb.append(", technicalVideos=").append(this.technicalVideos);
        sb.append(", clinicalStudies=").append(this.clinicalStudies);
        sb.append(", trainings=").append(this.trainings);
        sb.append(", brochures=").append(this.brochures);
        sb.append(")");
        return sb.toString();
    }
}
