/*
 * Carries a type code and an enabled flag through Java serialization. Every field is final and set
 * once in the two-argument constructor, which the other constructor delegates to.
 */
package app.quasavel.ui;

import java.io.Serializable;

/**
 * Serializable value holding a type code and an enabled flag. The one-argument constructor leaves
 * enabled false.
 */
public class FieldValueMetaData implements Serializable {
    /**
     * Public and final, so callers read it directly without a getter.
     */
    public final byte typeCode;
    private final String legacyText;
    private final boolean legacyFlag;
    private final boolean enabled;

    public FieldValueMetaData(byte typeCode) {
        this(typeCode, false);
    }

    public FieldValueMetaData(byte typeCode, boolean enabled) {
        this.typeCode = typeCode;
        // Both constructors set legacyText to null and legacyFlag to false.
        this.legacyText = null;
        this.legacyFlag = false;
        this.enabled = enabled;
    }
}
