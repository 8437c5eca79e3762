/*
 * Carries one event as a what code plus optional obj, text and arg. Constructors that omit a field
 * leave obj and text null and arg zero.
 */
package app.quasavel.ui;

public class EventMessage {
    public Object obj;

    public int arg;

    public String text;


    public int what;

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventMessage(int what, Object obj, String text) {
        this.what = what;
        this.obj = obj;
        this.text = text;
    }

    public EventMessage(int what, Object obj, String text, int arg) {
        this.what = what;
        this.obj = obj;
        this.text = text;
        this.arg = arg;
    }

    public EventMessage(int what) {
        this.what = what;
    }
}
