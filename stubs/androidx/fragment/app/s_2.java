// Stand-in for androidx.fragment.app.s_2, the obfuscated build's name for a FragmentPagerAdapter whose
// members are c() (count), q(int) (item) and i() (data changed); written from its callers.
package androidx.fragment.app;

public abstract class s_2 extends FragmentPagerAdapter {

    public s_2(FragmentManager fm) {
        super(fm);
    }

    /** The page count. */
    public abstract int c();

    /** The fragment for a page. */
    public abstract Fragment q(int position);

    /** The data changed. */
    public void i() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public Fragment getItem(int position) {
        return q(position);
    }
}
