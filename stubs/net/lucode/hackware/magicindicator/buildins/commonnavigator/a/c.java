// Stand-in for MagicIndicator: IPagerIndicator under the shrunk name some callers use.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c extends IPagerIndicator {
}
