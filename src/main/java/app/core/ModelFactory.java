package app.core;

public final class ModelFactory implements ModelRegistry.Factory<DataModel>
{
	public final ModelConfig config;

	public ModelFactory(final ModelConfig config)
	{
		this.config = config;
	}


	@Override
	public final DataModel create(final DataModel existing)
	{
		if (existing != null)
		{
			// Hand out a copy of the given model.
			return new DataModelImpl((DataModelImpl) existing);
		}

		// No model given, build a new one.
		final ModelConfig key = this.config;
		final DataModelImpl dataModel = new DataModelImpl();
		ModelBuilder.build(key, dataModel, new ModelRegistry.ModelKey(HexIds.parse("900150983cd24fb0d6963f7d28e17f72")));
		return dataModel;
	}
}
