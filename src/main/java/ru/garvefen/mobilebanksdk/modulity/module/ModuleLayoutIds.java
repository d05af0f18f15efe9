package ru.garvefen.mobilebanksdk.modulity.module;

/**
 * Collection of layout ids of a module.
 */

public class ModuleLayoutIds {
    /**
     * Resource ids are stored as given, with no checks.
     */
    private final int rootRes;
    private final int headerRes;
    private final int contentRes;
    private final int footerRes;

    public ModuleLayoutIds(int root, int header, int content, int footer) {
        this.rootRes = root;
        this.headerRes = header;
        this.contentRes = content;
        this.footerRes = footer;
    }

    /**
     * @return button layout ID, same as root layout ID.
     */
    public int getButtonRes() {
        // No separate button id is kept. It is the root id, so changing the root changes both.
        return rootRes;
    }

    /**
     * @return footer layout ID.
     */
    public int getFooterRes() {
        return footerRes;
    }

    /**
     * @return header layout ID.
     */
    public int getHeaderRes() {
        return headerRes;
    }

    /**
     * @return content layout ID.
     */
    public int getContentRes() {
        return contentRes;
    }

    /**
     * @return root layout ID.
     */
    public int getRootRes() {
        return rootRes;
    }
}
