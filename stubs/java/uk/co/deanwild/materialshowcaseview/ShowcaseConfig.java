// Stand-in for MaterialShowcaseView's ShowcaseConfig: settings shared by a sequence's items (only the delay here).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    /** Milliseconds to wait before each item of the sequence is shown. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
