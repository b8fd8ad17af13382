// Stand-in for Acp permissions (com.mylhyl.acp), not served by any registry.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
