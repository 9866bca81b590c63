package com.mitarel.mitarel;

/**
 * One Business Tools entry: the Elma launch code and the text shown for it.
 */
class UtilityItem
{
    private final String id;
    private final String label;

    UtilityItem(String id, String label)
    {
        this.id = id;
        this.label = label;
    }

    public String getId() { return id; }
    public String getLabel() { return label; }
}
