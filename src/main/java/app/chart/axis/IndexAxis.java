package app.chart.axis;

import n.k.b.a.d.j_2;

public class IndexAxis extends j_2 {

    @Override
    public String b(int index) {

        // avoid invalid indexes
        if (index < 0 || index >= l.length)
            return "";
        return w().b(l[index], this);
    }
}
