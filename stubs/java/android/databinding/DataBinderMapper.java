// Stand-in for the data-binding library's DataBinderMapper (com.android.databinding:library is not served here):
// collectDependencies only.
package android.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
