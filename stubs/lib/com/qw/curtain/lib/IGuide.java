// Stand-in for soulqw's Curtain (com.qw:curtain 0.3.0): IGuide, the shown guide.
package com.qw.curtain.lib;

public interface IGuide {
    void dismissGuide();
}
