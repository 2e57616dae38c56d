/*
 * Holds an index (default 0), a size (default 30) and an enabled flag, with setters that return
 * this for chaining.
 */
package syvelio.mage.config;

public class DisplayOptions
{

    private int index = 0;

    private int size = 30;

    private boolean enabled = true;

    public int getIndex()
    {
        return index;
    }

    public DisplayOptions setIndex(int index)
    {
        this.index = index;
        return this;
    }

    public int getSize()
    {
        return size;
    }

    public DisplayOptions setSize(int size)
    {
        this.size = size;
        return this;
    }

    /**
     * enabled has no setter, so it stays true.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

}
