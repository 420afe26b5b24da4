/*
 * Holds one page of the short-video reply: a success flag, a message and a content object that
 * wraps the list of videos. Each video row is Serializable so it can be handed to another screen.
 * Rows compare by value, so an unchanged row from a new fetch counts as equal to the old one.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Reply of essay/essayManager/getEssayVideoPage: short videos (paged). DataDTO is passed to the
 * video player ("data").
 */
public class VideoListBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO implements Serializable {
            private int id;
            private String title;
            private String previewContent;
            private String previewImage;
            private String videoCoverImage;
            private String videoUrl;
            /**
             * Length in milliseconds.
             */
            private long videoDuration;

            /**
             * Same content: the list keeps a row whose data did not change.
             */
            @Override
            public boolean equals(Object o) {
                // Apart from this identity shortcut, two rows are equal only if the id, the
                // duration and all five strings match.
                if (this == o) {
                    return true;
                }
                // The check uses instanceof rather than getClass, so an instance of a subclass can
                // compare equal to a plain DataDTO.
                if (!(o instanceof DataDTO)) {
                    return false;
                }
                DataDTO that = (DataDTO) o;
                // The strings are compared with Objects.equals, so two null fields count as equal.
                // For example, two rows that have no preview image and otherwise the same data are
                // equal.
                return id == that.id && videoDuration == that.videoDuration
                        && Objects.equals(title, that.title)
                        && Objects.equals(previewContent, that.previewContent)
                        && Objects.equals(previewImage, that.previewImage)
                        && Objects.equals(videoCoverImage, that.videoCoverImage)
                        && Objects.equals(videoUrl, that.videoUrl);
            }

            @Override
            public int hashCode() {
                // This hashes the same seven fields that equals compares, so equal rows share a
                // hash and behave correctly in hash-based sets and maps.
                return Objects.hash(id, title, previewContent, previewImage, videoCoverImage, videoUrl,
                        videoDuration);
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPreviewContent() {
                return previewContent;
            }

            public String getPreviewImage() {
                return previewImage;
            }

            public String getVideoCoverImage() {
                return videoCoverImage;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public long getVideoDuration() {
                return videoDuration;
            }
        }
    }
}
