/* Stand-in for the installer engine (com.installshield): a wizard panel holding its controls by id; a typed
 * getter makes the control on first use, getControl returns only one that exists. */
package com.installshield.ui.controls;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ISPanel {
    private final Map<String, ISControl> controls = new ConcurrentHashMap<>();

    public ISControl getControl(String id) {
        return controls.get(id);
    }

    private <T extends ISControl> T get(String id, Class<T> type, Supplier<T> make) {
        return type.cast(controls.computeIfAbsent(id, k -> make.get()));
    }

    public ISTextField getTextField(String id) {
        return get(id, ISTextField.class, ISTextField::new);
    }

    public ISFlowLabel getFlowLabelControl(String id) {
        return get(id, ISFlowLabel.class, ISFlowLabel::new);
    }

    public ISRadioButton getRadioButton(String id) {
        return get(id, ISRadioButton.class, ISRadioButton::new);
    }

    public ISBrowseControl getBrowseControl(String id) {
        return get(id, ISBrowseControl.class, ISBrowseControl::new);
    }
}
