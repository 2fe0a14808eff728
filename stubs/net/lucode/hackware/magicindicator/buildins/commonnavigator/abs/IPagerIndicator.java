// Stand-in for MagicIndicator's IPagerIndicator, which no Maven registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
