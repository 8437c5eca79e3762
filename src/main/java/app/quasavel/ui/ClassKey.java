package app.quasavel.ui;

/**
 * Pairs the byte value passed to ByteCode with a Class object.
 */
public class ClassKey extends ByteCode {
    //系统类对象，用于看传入的类型的实例
    public final Class<? extends Object> clazz;

    public ClassKey(byte value, Class<? extends Object> clazz){
        super(value);
        this.clazz = clazz;
    }
}
