/*
 * Declares the one accessor through which an implementer supplies its RevealManager.
 */
package app.quasavel.ui;

public interface ViewRevealHost {
    /**
     * 获取显示控制管理器
     * 
     * @return 显示控制管理器
     */
    RevealManager getViewRevealManager();
}
