/*
 * Extends FieldValueMetaData with a Class object held next to the byte value given to the
 * superclass.
 */
package app.quasavel.ui;

/**
 * Pairs the byte value passed to FieldValueMetaData with a Class object.
 */
public class StructMetaData extends FieldValueMetaData {
    //系统类对象，用于看传入的类型的实例
    public final Class<? extends Object> clazz;

    public StructMetaData(byte value, Class<? extends Object> clazz){
        super(value);
        this.clazz = clazz;
    }
}
