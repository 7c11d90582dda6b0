package com.android.innoshortvideo.core.InnoAVUtils;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

/**
 * Where and how a recording is written: the encoding preset, the output kind and the file path.
 */
public class InnoAVExportConfig {

    private final InnoMediaTypeDef.EncodePresetLevel presetLevel;
    private InnoMediaTypeDef.OutType outType = InnoMediaTypeDef.OutType.FILE;
    private String outPath;

    public InnoAVExportConfig(InnoMediaTypeDef.EncodePresetLevel presetLevel) {
        this.presetLevel = presetLevel != null ? presetLevel : InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE;
    }

    public InnoMediaTypeDef.EncodePresetLevel getPresetLevel() {
        return presetLevel;
    }

    public InnoMediaTypeDef.OutType getOutType() {
        return outType;
    }

    public void setOutType(InnoMediaTypeDef.OutType outType) {
        this.outType = outType;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }
}
