/*
 * Read-only nesting of the product-info answer: one Robot holds one Modules, which holds the
 * network setup. There are only getters and no setters.
 */
package com.dalritro.blap.module.adddevice.bean;

/**
 * 机器人商品信息（robot/getRobotGoodInfo.do 的 data）：商品本身和它的功能模块，模块里带配网方式。
 */
public class RobotBean {

    private Robot robot;

    public Robot getRobot() {
        return robot;
    }

    public static class Robot {
        private String robotId;
        private String robotImg;
        private String robotName;
        private String robotModel;
        private String inModel;
        /**
         * Every link of getRobot().getModules().getNetwork() is an object field that stays null
         * unless it is set, so a chained read needs a null check at each step.
         */
        private Modules modules;

        public String getRobotId() {
            return robotId;
        }

        public String getRobotImg() {
            return robotImg;
        }

        public String getRobotName() {
            return robotName;
        }

        public String getRobotModel() {
            return robotModel;
        }

        public String getInModel() {
            return inModel;
        }

        public Modules getModules() {
            return modules;
        }
    }

    /**
     * camera：是否带摄像头；network：配网方式，没有时为 null。
     */
    public static class Modules {
        private String camera;
        private RobotNetwork network;

        public String getCamera() {
            return camera;
        }

        public RobotNetwork getNetwork() {
            return network;
        }
    }
}
