package com.genius.core.base.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the framework's file helper.
 */
public class FileUtil {

	public static void delete(String[] paths) {
		for (String path : paths) {
			new File(path).delete();
		}
	}

	/**
	 * 保存原图，并按每个尺寸各存一张缩放图
	 * @param imgsizes 每项为{宽, 高}
	 * @return 原图路径，然后依次为各尺寸的路径，都相对imgUploadBasePath
	 */
	public static String[] resizeImage(MultipartFile fileimg, String path, int[][] imgsizes,
			String imgUploadBasePath) {
		String name = path + "/" + UUID.randomUUID().toString().replace("-", "");
		String[] paths = new String[imgsizes.length + 1];
		try {
			File original = new File(imgUploadBasePath, name + ".png");
			original.getParentFile().mkdirs();
			BufferedImage image = ImageIO.read(fileimg.getInputStream());
			ImageIO.write(image, "png", original);
			paths[0] = name + ".png";
			for (int i = 0; i < imgsizes.length; i++) {
				int width = imgsizes[i][0];
				int height = imgsizes[i][1];
				BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				resized.createGraphics().drawImage(image, 0, 0, width, height, null);
				paths[i + 1] = name + "_" + width + "x" + height + ".png";
				ImageIO.write(resized, "png", new File(imgUploadBasePath, paths[i + 1]));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return paths;
	}
}
