// Stand-in for XDroidMvp (cn.droidlover.xdroidmvp): the presenter type that bounds XActivity's parameter.
package cn.droidlover.xdroidmvp.mvp;

public interface IPresent {
}
